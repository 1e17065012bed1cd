/*
 * Extends BaseWebClient with a parentClient field; both constructors are empty.
 */
package web;

/**
 * WebViewClient的代理基类，持有一个同类型的父级客户端
 */

public abstract class DelegatingWebClient extends BaseWebClient {
    @SuppressWarnings("unused")
	public DelegatingWebClient parentClient;

    public DelegatingWebClient() {
    }

    public DelegatingWebClient(int i) {
    }

}
