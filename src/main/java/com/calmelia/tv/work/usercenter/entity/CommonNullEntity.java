package com.calmelia.tv.work.usercenter.entity;

/**
 * Data of an answer that carries none.
 */
public class CommonNullEntity {
}
