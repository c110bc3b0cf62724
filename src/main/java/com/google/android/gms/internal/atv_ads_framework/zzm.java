/*
 * Builder for zzn whose three setters each store their argument minus one and set a presence bit:
 * zza writes zze (bit 1), zzc writes zzf (bit 2) and zzb writes zzg (bit 4).
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzm extends zzdf<zzn, zzm> implements zzep {
  private zzm() {
    super(zzn.zzb);
  }

  public final zzm zza(int value) {
    zzm();
    zzn instance = (zzn) zza;
    // The value is stored shifted down by one, so passing 3 leaves zze at 2.
    instance.zze = value - 1;
    instance.zzd |= 1;
    return this;
  }

  public final zzm zzb(int value) {
    zzm();
    zzn instance = (zzn) zza;
    instance.zzg = value - 1;
    instance.zzd |= 4;
    return this;
  }

  public final zzm zzc(int value) {
    zzm();
    zzn instance = (zzn) zza;
    instance.zzf = value - 1;
    instance.zzd |= 2;
    return this;
  }

  zzm(zzg ignored) {
    super(zzn.zzb);
  }
}
