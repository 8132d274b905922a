/*
 * Holds a category id and name, and implements Serializable so instances can pass through Java
 * serialization with both String fields.
 */
package com.renrora.art.main.home.beans;

import java.io.Serializable;

/**
 * description：类别的Bean
 */

public class TypeListBean implements Serializable {

    public String typeId;//类别id
    public String typeName;//类型的名字

    @Override
    public String toString() {
        return "TypeListBean{" +
                "typeId='" + typeId + '\'' +
                ", typeName='" + typeName + '\'' +
                '}';
    }
}
