/*
 * Builder for zzp: zzc stores its int minus one in zze and sets bit 1, zzb stores a non-null
 * string in zzf and sets bit 2, and zza stores one in zzg and sets bit 4. Every setter calls zzm()
 * first.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzo extends zzdf<zzp, zzo> implements zzep {
  private zzo() {
    super(zzp.zzb);
  }

  public final zzo zza(String value) {
    zzm();
    value.getClass();
    zzp instance = (zzp) zza;
    instance.zzd |= 4;
    instance.zzg = value;
    return this;
  }

  public final zzo zzb(String value) {
    zzm();
    value.getClass();
    zzp instance = (zzp) zza;
    instance.zzd |= 2;
    instance.zzf = value;
    return this;
  }

  public final zzo zzc(int value) {
    zzm();
    zzp instance = (zzp) zza;
    // For example, zzc(2) leaves zze at 1.
    instance.zze = value - 1;
    instance.zzd |= 1;
    return this;
  }

  zzo(zzg ignored) {
    super(zzp.zzb);
  }
}
