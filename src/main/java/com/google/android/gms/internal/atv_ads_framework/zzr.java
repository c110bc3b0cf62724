/*
 * Builder for zzs whose only setter, zza, calls zzm(), stores the string in zze and sets bit 1 of
 * zzd.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzr extends zzdf<zzs, zzr> implements zzep {
  private zzr() {
    super(zzs.zzb);
  }

  public final zzr zza(String value) {
    zzm();
    zzs instance = (zzs) zza;
    instance.zzd |= 1;
    instance.zze = value;
    return this;
  }

  zzr(zzg ignored) {
    super(zzs.zzb);
  }
}
