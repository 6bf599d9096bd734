/*
 * Serializable holder for a project's number, name, budget and isleaf flag, all as text.
 */
package net.telvonix.mdzhaj.ui.demand.bean;

import java.io.Serializable;

public class ProjectTaskBean implements Serializable {

    public String projectno;
    public String budget;
    public String isleaf;
    public String projectnam;


}
