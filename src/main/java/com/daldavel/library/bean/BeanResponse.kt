/*
 * Holds the ad configuration reply as plain mutable properties that Gson fills by matching JSON
 * keys to property names. The nested classes follow the reply's nesting, from the global switches
 * down to each item's detail.
 */
package com.daldavel.library.bean

/**
 * 广告配置接口的应答，由 Gson 读入
 */
class BeanResponse {
    /**
     * The class has a no-arg constructor, so the initializers run and a key missing from the reply
     * keeps its default.
     */
    var mtpEnable = false
    var thirdSdk: ThirdSdk? = null
    var mtpArray: List<Mtp>? = null

    class ThirdSdk {
        var use = false
    }

    /** One ad position: its id and its items. */
    class Mtp {
        var mtpId: String? = null
        var mtArray: List<Mt>? = null
    }

    /** One item; type 2 is an app download, the others open a web page. */
    class Mt {
        var mtType = 0
        var mtName: String? = null
        var mtId: String? = null
        var mtDetail: MtDetail? = null
    }

    class MtDetail {
        var mtUrl: String? = null
        var mtImage: String? = null
        var mtVersionCode: String? = null
        var mtPackageName: String? = null
    }
}
