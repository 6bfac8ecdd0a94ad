package com.rr.realty.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A module of the access-control list (a key of the login answer's "acl"); the master row
 * that each {@link AclModuleValue} refers to through its foreign key.
 */
@DatabaseTable
public class AclModule
{

    @DatabaseField(id = true)
    private String id;

    public AclModule()
    {
    }

    public AclModule(String id)
    {
        this.id = id;
    }
}
