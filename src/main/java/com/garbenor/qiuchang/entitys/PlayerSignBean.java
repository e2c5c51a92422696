/*
 * Serializable class holding a single private String field and no methods.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;

public class PlayerSignBean implements Serializable {
    private String aaaa;
}
