// Stand-in for the old WeChat SDK (libammsdk): base type of the requests sent through IWXAPI.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
