/*
 * Wraps one $oid string behind a getter and setter; $ is legal in Java identifiers.
 */
package com.lorrilix.nexgtv.models;

import java.io.Serializable;

public class IdModel implements Serializable {
    String $oid;

    public String get$oid() {
        return $oid;
    }

    public void set$oid(String $oid) {
        this.$oid = $oid;
    }
}
