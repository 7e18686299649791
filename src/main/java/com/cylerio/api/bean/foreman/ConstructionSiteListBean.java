/*
 * Wraps a list of items of type T together with an ordered count kept as a string.
 */
package com.cylerio.api.bean.foreman;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConstructionSiteListBean<T> implements Serializable {

    /**
     * Gson needs the concrete T, for example through a TypeToken, or the entries come back as
     * maps.
     */
    @SerializedName("list")
    public List<T> constructionSiteList;
    @SerializedName("ordered_nbr")
    public String orderedNbr;
}
