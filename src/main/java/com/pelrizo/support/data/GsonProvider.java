package com.pelrizo.support.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** The Gson that the services' converter uses, built from the config's GsonBuilder. */
final class GsonProvider {
  private static Gson gson;

  static void configure(GsonBuilder builder) {
    gson = builder.create();
  }

  static Gson get() {
    if (gson == null) {
      gson = new Gson();
    }
    return gson;
  }
}
