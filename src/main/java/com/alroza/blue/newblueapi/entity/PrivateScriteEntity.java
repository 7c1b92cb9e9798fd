package com.alroza.blue.newblueapi.entity;

import java.io.Serializable;

/**
 * The JSON the app sends for command 101700: the same single field as the app's
 * com.norrano.elevator.model.bean.bluetooth.PrivateScriteEntity, which it serialises with Gson.
 */
public class PrivateScriteEntity implements Serializable {

  private String privateScriteStr;

  public String getPrivateScriteStr() {
    return privateScriteStr;
  }
}
