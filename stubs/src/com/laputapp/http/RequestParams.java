// Stand-in for the laputapp library's request body base.
package com.laputapp.http;

import java.io.Serializable;

public class RequestParams implements Serializable {
}
