package com.baidu.cloudsdk;

/**
 * Stand-in for the Baidu cloud SDK's error type.
 */
public class BaiduException extends RuntimeException {
	public BaiduException(String message) {
		super(message);
	}
}
