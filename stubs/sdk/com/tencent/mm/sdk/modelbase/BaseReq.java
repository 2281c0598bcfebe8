// Stand-in for the WeChat SDK (old package com.tencent.mm.sdk), which no registry serves: a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
