package com.pelrizo.app.utils.contract;

import androidx.activity.result.contract.ActivityResultContracts;

/** Picks a picture: launched with a MIME type ("image/*"), answers the chosen content's Uri or null. */
public class PhotoContract extends ActivityResultContracts.GetContent {
}
