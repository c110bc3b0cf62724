/*
 * Builder for zzac in which each setter calls zzm() first and then writes one field of the
 * instance held in zza. zzd, zzh, zzi and zzj record presence by OR-ing bits 1, 2, 4 and 8 into
 * zzd. zzb and zzf share the single slot zzf and set the case tag zze to 6 or 5, so the later of
 * the two calls replaces the earlier value.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzab extends zzdf<zzac, zzab> implements zzep {
  private zzab() {
    super(zzac.zzb);
  }

  public final zzab zza(zzk value) {
    zzm();
    // getClass() throws NullPointerException for null, so a null argument leaves the instance's
    // fields unchanged.
    value.getClass();
    zzac instance = (zzac) zza;
    instance.zzh = value;
    instance.zzd |= 2;
    return this;
  }

  public final zzab zzb(zzn value) {
    zzm();
    value.getClass();
    zzac instance = (zzac) zza;
    instance.zzf = value;
    instance.zze = 6;
    return this;
  }

  public final zzab zzc(zzo builderForValue) {
    zzm();
    // The value is taken from the passed builder through zzi() and then stored, so later changes
    // to that builder are not part of this call.
    zzp value = (zzp) builderForValue.zzi();
    value.getClass();
    zzac instance = (zzac) zza;
    instance.zzj = value;
    instance.zzd |= 8;
    return this;
  }

  public final zzab zzd(zzt builderForValue) {
    zzm();
    zzu value = (zzu) builderForValue.zzi();
    value.getClass();
    zzac instance = (zzac) zza;
    instance.zzg = value;
    instance.zzd |= 1;
    return this;
  }

  public final zzab zze(zzs value) {
    zzm();
    value.getClass();
    zzac instance = (zzac) zza;
    instance.zzi = value;
    instance.zzd |= 4;
    return this;
  }

  public final zzab zzf(zzaa value) {
    zzm();
    value.getClass();
    zzac instance = (zzac) zza;
    instance.zzf = value;
    instance.zze = 5;
    return this;
  }

  zzab(zzg ignored) {
    super(zzac.zzb);
  }
}
