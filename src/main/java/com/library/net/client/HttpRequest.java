/*
 * HTTP methods for sendSync; POST sends the parameters as a form body.
 */
package com.library.net.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
