/*
 * An ORMLite row holding one named action and its value within an ACL module, filled in through
 * setters.
 */
package com.rr.realty.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One action of an {@link AclModule} and its permission value.
 */
@DatabaseTable
public class AclModuleValue
{

    /**
     * The database generates this key, so rows need no id set before they are inserted.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Stored as the module's key. foreignAutoRefresh loads the full AclModule whenever this row is
     * read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private AclModule aclModuleID;

    @DatabaseField
    private String actionName;

    @DatabaseField
    private String actionValue;

    public AclModuleValue()
    {
    }

    public void setAclModuleID(AclModule aclModuleID)
    {
        this.aclModuleID = aclModuleID;
    }

    public void setActionName(String actionName)
    {
        this.actionName = actionName;
    }

    public void setActionValue(String actionValue)
    {
        this.actionValue = actionValue;
    }
}
