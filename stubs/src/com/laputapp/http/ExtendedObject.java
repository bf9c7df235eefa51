// Stand-in for the laputapp library's reply object base.
package com.laputapp.http;

import java.io.Serializable;

public class ExtendedObject implements Serializable {
}
