/*
 * Home page advert data made of two Adv lists, home_ad and icon, plus one left_ad. Each has a
 * getter and setter that pass the reference straight through.
 */
package com.cylerio.zxsq.http.bean.advertise;

import java.util.ArrayList;

/**
 * App首页广告
 */

public class HomePageAdv {
	private ArrayList<Adv> home_ad;

	private ArrayList<Adv> icon;

	private Adv left_ad;

	public ArrayList<Adv> getHome_ad() {
		return home_ad;
	}

	public void setHome_ad(ArrayList<Adv> home_ad) {
		this.home_ad = home_ad;
	}

	public ArrayList<Adv> getIcon() {
		return icon;
	}

	public void setIcon(ArrayList<Adv> icon) {
		this.icon = icon;
	}

	public Adv getLeft_ad() {
		return left_ad;
	}

	public void setLeft_ad(Adv left_ad) {
		this.left_ad = left_ad;
	}
}
