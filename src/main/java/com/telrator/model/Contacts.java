/*
 * Holds a contact's display name and one number, with no setters. Either value may be null when
 * read from the contacts provider.
 */
package com.telrator.model;

/**
 * A phone contact: display name and one phone number.
 */
public class Contacts {

    private String mName;
    private String mPhoneNumber;

    public Contacts(String name, String phoneNumber) {
        mName = name;
        mPhoneNumber = phoneNumber;
    }

    public String getName() {
        return mName;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }
}
