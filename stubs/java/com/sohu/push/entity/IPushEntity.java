// Stand-in for the push SDK's message entity (com.sohu.push.entity.IPushEntity).
package com.sohu.push.entity;

import org.json.JSONObject;

public interface IPushEntity {

    JSONObject getJSONObject();
}
