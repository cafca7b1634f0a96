package com.calmelia.tv.a;

/**
 * 界面消息接口
 */
public interface MessageInterface {
}
