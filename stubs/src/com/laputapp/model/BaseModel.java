// Stand-in for the laputapp library's model base.
package com.laputapp.model;

import java.io.Serializable;

public class BaseModel implements Serializable {

    public String id;
}
