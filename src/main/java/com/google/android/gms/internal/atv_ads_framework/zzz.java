/*
 * Builder for zzaa that appends to its list zze: zza adds zza() of each zzx in an iterable, and
 * zzb adds one. Both call zzf() first so that zze can take new elements.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzz extends zzdf<zzaa, zzz> implements zzep {
  private zzz() {
    super(zzaa.zzd);
  }

  public final zzz zza(Iterable iterable) {
    zzm();
    zzaa instance = (zzaa) zza;
    instance.zzf();
    // Unchecked cast: an element that is not a zzx throws ClassCastException at that element,
    // after the earlier elements have already been added.
    for (zzx item : (Iterable<zzx>) iterable) {
      instance.zze.zzh(item.zza());
    }
    return this;
  }

  public final zzz zzb(zzx value) {
    zzm();
    value.getClass();
    zzaa instance = (zzaa) zza;
    instance.zzf();
    instance.zze.zzh(value.zza());
    return this;
  }

  zzz(zzg ignored) {
    super(zzaa.zzd);
  }
}
