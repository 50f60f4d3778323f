/*
 * Enumerates the two HTTP request types used: Post and Get.
 */
package com.telvebex.http;

/**
 * 代表http请求的类型
 */
public enum HttpMethod {
    Post,
    Get,
}
