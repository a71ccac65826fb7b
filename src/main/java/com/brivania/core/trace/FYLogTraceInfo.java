/*
 * Holds one trace record's text fields, which FYLogTrace reads directly.
 */
package com.brivania.core.trace;

/** One trace record. */
public class FYLogTraceInfo {
    /**
     * Fields start as "", so an unset one is posted as empty text; the setters pass null through
     * as is.
     */
    String id = "";
    String project = "";
    String projectVersion = "";
    String level = "";
    String desc = "";
    String extra = "";

    public void setId(String id) {
        this.id = id;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setProjectVersion(String projectVersion) {
        this.projectVersion = projectVersion;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
