/*
 * Pairs a servlet proxy with an optional designer user id; HelperTest shows a Helper on it logging
 * to that proxy's cache under that id.
 */
package com.evvalio.ufs.kernel;

/**
 * A component running under a servlet proxy, on behalf of a designer user or of none.
 */
public class StandaloneUFSComponent {

	private ServletProxy servletProxy;
	private String designerUserId;

	public StandaloneUFSComponent(ServletProxy servletProxy, String designerUserId) {
		this.servletProxy = servletProxy;
		this.designerUserId = designerUserId;
	}

	public ServletProxy getServletProxy() {
		return servletProxy;
	}

	/** Null when no designer user is signed in. */
	public String getDesignerUserId() {
		return designerUserId;
	}
}
