/*
 * Holds one INTRUDER row: the key, the portrait path, the time and the typed code, each of which
 * may be null. IntruderDao fills it from the table and sets id after insert, so a new entity is
 * made with a null id.
 */
package com.valtador.keepsafe.model;

import java.util.Date;

/**
 * A wrong password entered while unlocking: when, the code typed (null for a pattern) and the
 * portrait taken then.
 */
public class Intruder {

    private Long id;
    private String portraitPath;
    /**
     * Stored in the table as milliseconds.
     */
    private Date date;
    private String errorCode;

    public Intruder(Long id, String portraitPath, Date date, String errorCode) {
        this.id = id;
        this.portraitPath = portraitPath;
        this.date = date;
        this.errorCode = errorCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPortraitPath() {
        return portraitPath;
    }

    public void setPortraitPath(String portraitPath) {
        this.portraitPath = portraitPath;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
