// Stand-in for the Baidu SDK (com.baidu.platform.comjni.map.cloud.ICloudCenter): the cloud search
// client the project's a.java implements (a: search, b: detail search, c: reverse geocoding).
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

public interface ICloudCenter {
    void a(CloudListener listener);

    boolean a(String params);

    boolean b(String params);

    boolean c(String params);
}
