/*
 * Builder for zzk: zza stores a non-null string in zze and sets bit 1 of zzd, and zzb stores the
 * boolean zzf and sets bit 2. Each setter calls zzm() first.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzj extends zzdf<zzk, zzj> implements zzep {
  private zzj() {
    super(zzk.zzb);
  }

  public final zzj zza(String value) {
    zzm();
    value.getClass();
    zzk instance = (zzk) zza;
    instance.zzd |= 1;
    instance.zze = value;
    return this;
  }

  public final zzj zzb(boolean value) {
    zzm();
    zzk instance = (zzk) zza;
    instance.zzd |= 2;
    instance.zzf = value;
    return this;
  }

  zzj(zzg ignored) {
    super(zzk.zzb);
  }
}
