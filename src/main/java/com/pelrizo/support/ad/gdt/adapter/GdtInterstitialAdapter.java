/*
 * Wraps an interstitial ad object with its id, form type and source type behind AdProvider, and
 * pulls display text such as package name, company, description, icon, name and version out of an
 * object passed to each getter. Each text getter runs its argument through extractNestedData,
 * which chains five lookupNested calls with one key, then casts the result to JSONObject and reads
 * one string field, either directly or from an inner object. A null argument, a null step, a wrong
 * type or any thrown error makes the getter return an empty string, so these getters never return
 * null. The remaining overrides hand this adapter to AdProvider.DefaultImpls helpers, and the four
 * fields are final and set once.
 */
package com.pelrizo.support.ad.gdt.adapter;

import com.pelrizo.support.ad.base.config.AdMaterialModel;
import com.pelrizo.support.ad.base.provider.AdFormType;
import com.pelrizo.support.ad.base.provider.AdProvider;
import com.pelrizo.support.ad.base.provider.AdSourceType;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

public final class GdtInterstitialAdapter implements AdProvider {
  /**
   * Ad object given at construction, typed as Object and returned unchanged by getAd, so nothing
   * here depends on its concrete class.
   */
  private final Object ad;

  private final String adId;

  /**
   * Either the caller's value or AdFormType.INTERSTITIAL when the mask constructor's bit value 4
   * is set.
   */
  private final AdFormType adFormType;

  /**
   * Either the caller's value or AdSourceType.GDT when the mask constructor's bit value 8 is set.
   */
  private final AdSourceType sourceType;

  /**
   * Stores the four values exactly as given; no null check is made, so a null adId or type reaches
   * the getters unchanged.
   */
  public GdtInterstitialAdapter(Object ad, String adId, AdFormType adFormType, AdSourceType sourceType) {
    this.ad = ad;
    this.adId = adId;
    this.adFormType = adFormType;
    this.sourceType = sourceType;
  }

  /**
   * 介体
   */
  @Override
  public Object getAd() {
    return this.ad;
  }

  /**
   * 广告 ID
   */
  @Override
  public String getAdId() {
    return this.adId;
  }

  /**
   * 广告类型
   */
  @Override
  public AdFormType getAdFormType() {
    return this.adFormType;
  }

  /**
   * 广告源
   */
  @Override
  public AdSourceType getSourceType() {
    return this.sourceType;
  }

  /**
   * Passes this adapter to the shared saveAdInfoAsync helper; all fields are final, so none of
   * them changes here.
   */
  public void release() {
    AdProvider.DefaultImpls.saveAdInfoAsync((AdProvider)this);
  }

  /**
   * Returns the packagename field of an inner object of the extracted JSON, or an empty string on
   * a null argument, a failed lookup step or any exception.
   */
  @Override
  public String getAdBundle(Object $this$getAdBundle) {
    try {
      Result.Companion companion = Result.Companion;
      // A null argument returns at once, before extractNestedData or any lookup runs.
      if($this$getAdBundle == null) {
        return "";
      }
      else {
        Object data = $this$getAdBundle;
        // On a failed lookup step extractNestedData returns an empty String, so the JSONObject
        // cast on the next line throws ClassCastException and the catch below turns that into an
        // empty result.
        data = this.extractNestedData(data);
        JSONObject json = (JSONObject)data;
        if(json != null) {
          String objectKey = "";
          // org.json's getJSONObject throws JSONException when the key is absent or not an object,
          // which also ends in the catch and an empty string.
          JSONObject inner = json.getJSONObject(objectKey);
          if(inner != null) {
            String fieldKey = "packagename";
            // optString gives an empty string rather than null for an absent field, so a missing
            // packagename reads as empty text.
            String value = inner.optString(fieldKey);
            if(value != null) {
              CharSequence text = (CharSequence)value;
              value = text.toString();
              return value;
            }
          }
        }
        Unit unit = Unit.INSTANCE;
        Object result = unit;
      }
    } catch (Throwable e) {
      // Any Throwable from the steps above is absorbed here and control falls through to the
      // empty-string return.
      Result.Companion companion = Result.Companion;
      Object result = ResultKt.createFailure(e);
    }
    return "";
  }

  /**
   * Reads corporation_name straight from the extracted object with no inner-object step, so only
   * the five lookups and the cast can fail.
   */
  @Override
  public String getAdCompany(Object $this$getAdCompany) {
    try {
      Result.Companion companion = Result.Companion;
      if($this$getAdCompany == null) {
        return "";
      }
      else {
        Object data = $this$getAdCompany;
        data = this.extractNestedData(data);
        JSONObject json = (JSONObject)data;
        if(json != null) {
          String fieldKey = "corporation_name";
          String value = json.optString(fieldKey);
          if(value != null) {
            return value;
          }
        }
        Unit unit = Unit.INSTANCE;
        Object result = unit;
      }
    } catch (Throwable e) {
      Result.Companion companion = Result.Companion;
      Object result = ResultKt.createFailure(e);
    }
    return "";
  }

  /**
   * Same direct read as getAdCompany, using the desc field; any failure gives an empty string.
   */
  @Override
  public String getAdDesc(Object $this$getAdDesc) {
    try {
      Result.Companion companion = Result.Companion;
      if($this$getAdDesc == null) {
        return "";
      }
      else {
        Object data = $this$getAdDesc;
        data = this.extractNestedData(data);
        JSONObject json = (JSONObject)data;
        if(json != null) {
          String fieldKey = "desc";
          String value = json.optString(fieldKey);
          if(value != null) {
            return value;
          }
        }
        Unit unit = Unit.INSTANCE;
        Object result = unit;
      }
    } catch (Throwable e) {
      Result.Companion companion = Result.Companion;
      Object result = ResultKt.createFailure(e);
    }
    return "";
  }

  /**
   * Follows the two-level path of getAdBundle, with the inner-object key and the field key both
   * taken from the locals below; a missing inner object ends in the catch.
   */
  @Override
  public String getAdDownloadUrl(Object $this$getAdDownloadUrl) {
    try {
      Result.Companion companion = Result.Companion;
      if($this$getAdDownloadUrl == null) {
        return "";
      }
      else {
        Object data = $this$getAdDownloadUrl;
        data = this.extractNestedData(data);
        JSONObject json = (JSONObject)data;
        if(json != null) {
          String objectKey = "";
          JSONObject inner = json.getJSONObject(objectKey);
          if(inner != null) {
            String fieldKey = "";
            String value = inner.optString(fieldKey);
            if(value != null) {
              CharSequence text = (CharSequence)value;
              value = text.toString();
              return value;
            }
          }
        }
        Unit unit = Unit.INSTANCE;
        Object result = unit;
      }
    } catch (Throwable e) {
      Result.Companion companion = Result.Companion;
      Object result = ResultKt.createFailure(e);
    }
    return "";
  }

  /**
   * Two-level read of applogo from the inner object; an empty string comes back whenever a step
   * fails.
   */
  @Override
  public String getAdIcon(Object $this$getAdIcon) {
    try {
      Result.Companion companion = Result.Companion;
      if($this$getAdIcon == null) {
        return "";
      }
      else {
        Object data = $this$getAdIcon;
        data = this.extractNestedData(data);
        JSONObject json = (JSONObject)data;
        if(json != null) {
          String objectKey = "";
          JSONObject inner = json.getJSONObject(objectKey);
          if(inner != null) {
            String fieldKey = "applogo";
            String value = inner.optString(fieldKey);
            if(value != null) {
              CharSequence text = (CharSequence)value;
              value = text.toString();
              return value;
            }
          }
        }
        Unit unit = Unit.INSTANCE;
        Object result = unit;
      }
    } catch (Throwable e) {
      Result.Companion companion = Result.Companion;
      Object result = ResultKt.createFailure(e);
    }
    return "";
  }

  /**
   * Two-level read of appname from the inner object, with the same fallbacks as getAdBundle.
   */
  @Override
  public String getAdName(Object $this$getAdName) {
    try {
      Result.Companion companion = Result.Companion;
      if($this$getAdName == null) {
        return "";
      }
      else {
        Object data = $this$getAdName;
        data = this.extractNestedData(data);
        JSONObject json = (JSONObject)data;
        if(json != null) {
          String objectKey = "";
          JSONObject inner = json.getJSONObject(objectKey);
          if(inner != null) {
            String fieldKey = "appname";
            String value = inner.optString(fieldKey);
            if(value != null) {
              CharSequence text = (CharSequence)value;
              value = text.toString();
              return value;
            }
          }
        }
        Unit unit = Unit.INSTANCE;
        Object result = unit;
      }
    } catch (Throwable e) {
      Result.Companion companion = Result.Companion;
      Object result = ResultKt.createFailure(e);
    }
    return "";
  }

  /**
   * Two-level read of appvername from the inner object, with the same fallbacks as getAdBundle.
   */
  @Override
  public String getAdVersion(Object $this$getAdVersion) {
    try {
      Result.Companion companion = Result.Companion;
      if($this$getAdVersion == null) {
        return "";
      }
      else {
        Object data = $this$getAdVersion;
        data = this.extractNestedData(data);
        JSONObject json = (JSONObject)data;
        if(json != null) {
          String objectKey = "";
          JSONObject inner = json.getJSONObject(objectKey);
          if(inner != null) {
            String fieldKey = "appvername";
            String value = inner.optString(fieldKey);
            if(value != null) {
              CharSequence text = (CharSequence)value;
              value = text.toString();
              return value;
            }
          }
        }
        Unit unit = Unit.INSTANCE;
        Object result = unit;
      }
    } catch (Throwable e) {
      Result.Companion companion = Result.Companion;
      Object result = ResultKt.createFailure(e);
    }
    return "";
  }

  /**
   * The key lookups below each forward key and target unchanged to one AdProvider.DefaultImpls
   * helper, with this adapter as receiver.
   */
  @Override
  public Object getAppNameForKey(String $this$getAppNameForKey, Object obj) {
    return AdProvider.DefaultImpls.getFieldValue((AdProvider)this, $this$getAppNameForKey, obj);
  }

  @Override
  public Object getAppNameForKeySup(String $this$getAppNameForKeySup, Object obj) {
    return AdProvider.DefaultImpls.getSuper1FieldValue((AdProvider)this, $this$getAppNameForKeySup, obj);
  }

  @Override
  public Object getAppNameForKeySup5(String $this$getAppNameForKeySup5, Object obj) {
    return AdProvider.DefaultImpls.getSuper5FieldValue((AdProvider)this, $this$getAppNameForKeySup5, obj);
  }

  @Override
  public Object getAppNameForKeySup6(String $this$getAppNameForKeySup6, Object obj) {
    return AdProvider.DefaultImpls.getSuper6FieldValue((AdProvider)this, $this$getAppNameForKeySup6, obj);
  }

  @Override
  public Object getAppNameForKeySupSup(String $this$getAppNameForKeySupSup, Object obj) {
    return AdProvider.DefaultImpls.getSuper2FieldValue((AdProvider)this, $this$getAppNameForKeySupSup, obj);
  }

  /**
   * Paired with getSuper4FieldValue, while SupSup uses getSuper2FieldValue and SupSupSup3 uses
   * getSuper3FieldValue; the pairing does not follow declaration order.
   */
  @Override
  public Object getAppNameForKeySupSupSup(String $this$getAppNameForKeySupSupSup, Object obj) {
    return AdProvider.DefaultImpls.getSuper4FieldValue((AdProvider)this, $this$getAppNameForKeySupSupSup, obj);
  }

  @Override
  public Object getAppNameForKeySupSupSup3(String $this$getAppNameForKeySupSupSup3, Object obj) {
    return AdProvider.DefaultImpls.getSuper3FieldValue((AdProvider)this, $this$getAppNameForKeySupSupSup3, obj);
  }

  /**
   * Delegates model building to buildAdInfoModel, passing this adapter as the only argument.
   */
  @Override
  public AdMaterialModel getAdInfoModel() {
    return AdProvider.DefaultImpls.buildAdInfoModel((AdProvider)this);
  }

  /**
   * 逐层读取五级嵌套字段，任一层为空或出错时返回空串
   */
  private Object extractNestedData(Object nestedData) {
    Object result;
    try {
      Result.Companion companion = Result.Companion;
      if(nestedData == null) {
        return "";
      }
      else {
        // current always holds the last non-null step result and is fed back into lookupNested
        // with the same key each time.
        Object current = nestedData;
        String key = "";
        // Example: if the second lookup returns null, the remaining three never run and the method
        // returns the empty string, not the partial value.
        nestedData = this.lookupNested(key, current);
        if(nestedData != null) {
          current = nestedData;
          nestedData = this.lookupNested(key, current);
          if(nestedData != null) {
            current = nestedData;
            nestedData = this.lookupNested(key, current);
            if(nestedData != null) {
              current = nestedData;
              nestedData = this.lookupNested(key, current);
              if(nestedData != null) {
                current = nestedData;
                nestedData = this.lookupNested(key, current);
                if(nestedData != null) {
                  // Only a value that passes all five lookups is returned, still uncast; callers
                  // cast it to JSONObject themselves.
                  return nestedData;
                }
              }
            }
          }
        }

        Unit unit = Unit.INSTANCE;
        result = unit;
      }
    } catch (Throwable e) {
      // A throw from any lookup step lands here and also yields the empty-string fallback.
      Result.Companion companion = Result.Companion;
      result = ResultKt.createFailure(e);
    }
    return "";
  }

  /**
   * One lookup step, used five times by extractNestedData; it forwards key and obj unchanged to
   * getAppNameValue with this adapter as receiver.
   */
  public Object lookupNested(String key, Object obj) {
    return AdProvider.DefaultImpls.getAppNameValue((AdProvider)this, key, obj);
  }

  /**
   * 默认参数构造，mask 标记取默认值的参数
   */
  public GdtInterstitialAdapter(Object ad, String adId, AdFormType adFormType, AdSourceType sourceType, int mask, DefaultConstructorMarker marker) {
    // Bit value 4 of mask swaps adFormType for AdFormType.INTERSTITIAL and bit value 8 swaps
    // sourceType for AdSourceType.GDT; for example mask 12 applies both, mask 8 only the source
    // type, and ad and adId always pass through. The marker argument is not read.
    this(ad,
      adId,
      (mask & 4) != 0?(AdFormType)AdFormType.INTERSTITIAL:adFormType,
      (mask & 8) != 0?(AdSourceType)AdSourceType.GDT:sourceType);
  }

}
