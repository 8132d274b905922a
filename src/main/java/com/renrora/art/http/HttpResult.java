/*
 * Gson fills these fields by name; data takes the type that the service method declares.
 */
package com.renrora.art.http;

/** Server envelope: {"code":0,"msg":"...","data":...}; code 0 means success. */
public class HttpResult<T> {
    public int code;
    public String msg;
    public T data;
}
