/*
 * Builder for zzu: zza writes zze and sets bit 1 of zzd, and zzb writes zzf and sets bit 2. Both
 * reject null through getClass() and call zzm() beforehand.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzt extends zzdf<zzu, zzt> implements zzep {
  private zzt() {
    super(zzu.zzb);
  }

  public final zzt zza(String value) {
    zzm();
    value.getClass();
    zzu instance = (zzu) zza;
    instance.zzd |= 1;
    instance.zze = value;
    return this;
  }

  public final zzt zzb(String value) {
    zzm();
    value.getClass();
    zzu instance = (zzu) zza;
    instance.zzd |= 2;
    instance.zzf = value;
    return this;
  }

  zzt(zzg ignored) {
    super(zzu.zzb);
  }
}
