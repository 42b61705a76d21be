/*
 * Holds the DesignerUserCache passed in at construction and returns it unchanged; components reach
 * designer users' logs through it.
 */
package com.evvalio.ufs.kernel;

import com.evvalio.ufs.designer.server.DesignerUserCache;

/**
 * The server side that a component runs under; it holds the designer users' cache, if any.
 */
public class ServletProxy {

	private DesignerUserCache designerUserCache;

	public ServletProxy(DesignerUserCache designerUserCache) {
		this.designerUserCache = designerUserCache;
	}

	/** Null when no designer is served. */
	public DesignerUserCache getDesignerUserCache() {
		return designerUserCache;
	}
}
