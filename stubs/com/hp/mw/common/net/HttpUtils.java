/*
 * Stand-in for the host framework's HttpUtils: the standard reason phrases of HTTP status codes.
 */
package com.hp.mw.common.net;

public class HttpUtils
{
    public static String getReasonPhrase(int statusCode)
    {
        switch (statusCode)
        {
            case 200: return "OK";
            case 201: return "Created";
            case 202: return "Accepted";
            case 204: return "No Content";
            case 301: return "Moved Permanently";
            case 302: return "Found";
            case 304: return "Not Modified";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 500: return "Internal Server Error";
            case 501: return "Not Implemented";
            case 503: return "Service Unavailable";
            case 505: return "HTTP Version Not Supported";
            default: return "Unknown";
        }
    }
}
