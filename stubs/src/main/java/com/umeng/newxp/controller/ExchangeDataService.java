package com.umeng.newxp.controller;

/**
 * Stand-in for the Umeng app-exchange (ad) data service: it holds no ads.
 */
public class ExchangeDataService {
	public ExchangeDataService() {
	}
}
