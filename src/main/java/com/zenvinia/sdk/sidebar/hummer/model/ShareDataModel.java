package com.zenvinia.sdk.sidebar.hummer.model;

/**
 * Stands in for the missing share data of the side-bar cards, com.zenvinia.sdk.sidebar.hummer.model.ShareDataModel:
 * the same fields (title, description, image, webPageUrl, mini-program ids) as the resource
 * service's share model, which it extends.
 */
public class ShareDataModel extends com.didichuxing.publicservice.kingflower.ShareDataModel {
    private static final long serialVersionUID = 1L;
}
