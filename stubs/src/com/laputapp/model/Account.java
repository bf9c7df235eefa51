// Stand-in for the laputapp library's account model.
package com.laputapp.model;

public class Account extends BaseModel {

    public String token;

    public String phone;
}
