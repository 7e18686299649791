package com.cylerio.api.bean.company;

import java.io.Serializable;
import java.util.List;

public class SelectData implements Serializable {

    public List<String> area;
    public List<String> price;
    public List<String> style;
    public List<String> house;

}
