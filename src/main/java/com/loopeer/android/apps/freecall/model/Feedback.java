/*
 * Adds no fields, so a Feedback carries only what BaseModel defines.
 */
package com.loopeer.android.apps.freecall.model;

import com.laputapp.model.BaseModel;

public class Feedback extends BaseModel {
}
