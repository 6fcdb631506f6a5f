/*
 * Supplies fixed string defaults as two immutable maps keyed by configuration names: one holds
 * bare host names and a version-check URL, and the other holds mostly opaque strings plus decimal
 * fractions and whole-number text. Both maps are built once during static initialization of the
 * class and are only read after that, since nothing here writes to them or looks values up. Every
 * value is a String, so numeric entries must be parsed by whoever reads them. Three keys appear in
 * both maps with different values, so which map a lookup uses decides which form comes back.
 */
package com.miroro.FastTvLitePlus.config;

import java.util.Map;

import static java.util.Map.entry;

/**
 * The class is package-private and declares no methods, so its public fields are reachable only
 * from code in the same package, through the class name. If either map had a duplicate key or a
 * null key or value, the static initializer would throw and class loading would fail with
 * ExceptionInInitializerError. Every later access to the class would then fail with
 * NoClassDefFoundError, so a bad edit here breaks all readers at once.
 */
class RemoteConfigDefaults {

    /**
     * Map.of accepts at most ten key/value pairs. Six are used here, so adding more than four
     * would need Map.ofEntries, as settings uses. The resulting map throws
     * UnsupportedOperationException on put or remove and has no defined iteration order, so
     * callers must not rely on entry order. The values come in two forms: the ping-domain entries
     * are bare host names with no scheme or path, while android_v2_checkVersion_2 is a full https
     * URL, so code that builds requests cannot treat the two forms alike. The two dev ping-domain
     * keys exist only in this map.
     */
    public static final Map<String, String> endpoints = Map.of(
            "android_v2_new_ping_domain", "androidapi.primary.example",
            "android_v2_mytv_ping_domain", "androidapi.primary.example",
            "android_v2_new_backup_ping_domain", "androidapi.backup.example",
            "android_v2_dev_ping_domain", "devandroidapi.primary.example",
            "android_v2_checkVersion_2", "https://vendor.example/android/v2/version/checkVersionV2.php",
            "android_v2_dev_backup_ping_domain", "devandroidapi.backup.example"
    );

    /**
     * This map uses Map.ofEntries because it has far more than ten pairs, and it follows the same
     * immutability, no-null and unordered-iteration rules as endpoints. The keys
     * android_v2_new_ping_domain, android_v2_mytv_ping_domain and
     * android_v2_new_backup_ping_domain also appear in endpoints, but here their values are opaque
     * strings rather than host names. api_user_agent and player_user_agent hold identical strings.
     * Numeric values are text: Double.parseDouble("0.30") gives 0.3 and Integer.parseInt("1500")
     * gives 1500, and a malformed value fails only when parsed. The pop_up_ad values rise by 0.15
     * from 0.15 to 0.90. Each movie_ entry repeats its unprefixed counterpart's value, so the two
     * sets must be edited separately.
     */
    public static final Map<String, String> settings = Map.ofEntries(
            entry("android_v2_share_app_link", "https://vendor-site.example/#download_apps"),
            entry("android_v2_save_user_token", "8ZQKfUGdOWD5kHpsXoqblfnxFBe70lwiDFV9UFl51hOg42VuoDFqda8fqCA1lxGxfLPwriGPZEP3nw/GnKokQyA=="),
            entry("android_v2_ssl_failure_report", "DGgl9j7CLSZqki0bcO2vpjg3RhUHSO3YTbUZ9hR0wGuL8kf4x+i7n30xrfvyMQeViX1XTN52mfNP4I0mfZEj9Zg=="),
            entry("android_v2_rate_app_link", "/H74O8J9eRejzPA6JTHHCntN+AyWW3unlCpoLgjyFYDc7qnHy6pql13OKxZzipiTNxKb/f4EuMba3f1wE0oD00sHahfGtGH19CYJSzmGlkko="),
            entry("android_v2_gMovieCategoryConnection", "vpagDVU879bcZWIeIhGGfBc5btHLemuc+dHSQMZDEQkLO6UGcFdKAN9k2Y6dMDe/o+DQGDG+dU5M+80IK2bcOtwNw5xQ9FYrTSqJBO62Cn7k="),
            entry("android_v2_feedback", "8ZQKfUGdOWD5kHpsXoqblfnxFBe70lwiDFV9UFl51hMJ4SJ9/Ttm3O3dw6e3GKuEe64XYFACPtL5pp05EPCXUIw=="),
            entry("android_v2_uuid", "8ZQKfUGdOWD5kHpsXoqblfnxFBe70lwiDFV9UFl51hNh46qBnFk1Mo4jL6IxJylOnEbAbSDmnc01dqLR8jxZ+wg=="),
            entry("android_v2_sSocail", "4/NRLjbvyV0OAQpoVOFhnqtT3MFjFG/vzwLkcXKZVpqn8AZ6deh4JiSk+MgZ4S/tU9Ssc67kvW/P/7F8GWxS2sw=="),
            entry("android_v2_sLocation", "vpagDVU879bcZWIeIhGGfBc5btHLemuc+dHSQMZDEQke9kLUE153ynrcchdXbZS5VL3izU7W41RIZk4UmI4FEcA=="),
            entry("android_v2_sEMHour", "1elB3z1rg11uQTqDiDm+jaksh/iKYqB8OzNuHjL6SUQf5M+hvZKUL/JNj4r3F3NIpHIwuj90kuhhVgSi9eNNRJA=="),
            entry("android_v2_sChannelHour", "4/NRLjbvyV0OAQpoVOFhnqtT3MFjFG/vzwLkcXKZVprI8lJfjGxsqrHfi5vLVD1pN+aDh3l6K4UR2AMHcznIZOg=="),
            entry("android_v2_generalInfo", "xPGt3tHfWXqm8LH6f6TSWAXzxIK2g3JFbsz7nWY0Iu/R2iZOrffDgDdZ2RJwJ2AUhwRmZjBOL2VL/8E1RiUc7Zw=="),
            entry("android_v2_sUser", "1elB3z1rg11uQTqDiDm+jaksh/iKYqB8OzNuHjL6SURJ5jzLaG2IriYahtEeoWolYNPF3ZR8KSTG7iyLJ7uIq0w=="),
            entry("android_v2_max_report_location_time", "kv0bcSlirv6+2WQgY4a585A=="),
            entry("android_v2_min_report_location_time", "ttQhDENjPPel9bkzwomWDKQ=="),
            entry("android_v2_checkVersion", "xPGt3tHfWXqm8LH6f6TSWAXzxIK2g3JFbsz7nWY0Iu9o2pYrLk+EI/H9QqppaWxC3GvnxoMPw3pChOmUD9p3ZEQ=="),
            entry("android_v2_gChannel", "E3gdcBpTS2QmAPCoLyOmkaq5LPSblTKxnBK61o7FH2/361etK+vULp7PnKemgfOJ1QtZO7kuPpJRDB4AWavbYgD2e3GLRa15B5cZ/qoW7lwQ="),
            entry("android_v2_gMovie", "JcnIRBQS80VhD/p76YP8xcXpByuN26rHkt9H0d2baA0HhViBKbonHl3u/lNu61RSZrjkzPcliREmGxsWM+2kAS5oZfbDbt1ft5jr2Rw89ffA="),
            entry("android_v2_gMovieCategory", "8ZQKfUGdOWD5kHpsXoqblfnxFBe70lwiDFV9UFl51hOO4G+Osv9gm5tZ2rnPG/xfv53J+pfXV4zP8H8B6bdKtbw=="),
            entry("android_v2_gMovieTag", "8ZQKfUGdOWD5kHpsXoqblfnxFBe70lwiDFV9UFl51hOO4G+Osv9gm5tZ2rnPG/xfvyyOOlVbRjGZa8qtboip2xw=="),
            entry("android_v2_gSeries", "E3gdcBpTS2QmAPCoLyOmkaq5LPSblTKxnBK61o7FH28YqS5bYOKRw77XxT6L52JohsD633TH2R6eoZwNWJeOSpi1BYrVVJBjbIFd3Zcr7h3o="),
            entry("android_v2_gSeriesSeason", "xPGt3tHfWXqm8LH6f6TSWAXzxIK2g3JFbsz7nWY0Iu9Hg3vccC2Qw+2m5AxqxOu9PTrhzoswGsYvjeUpoiGSN5KPZ8GE+/n6XCI89eoAQIUk="),
            entry("android_v2_gSeriesEpisode", "JcnIRBQS80VhD/p76YP8xcXpByuN26rHkt9H0d2baA20/vYOufRrCn3IuYqvBTrDBXshfHpLq9eo93ErDDaqJ/x3qRa+perRu33GBgMSd/xw="),
            entry("android_v2_gFrontImage", "1elB3z1rg11uQTqDiDm+jaksh/iKYqB8OzNuHjL6SURy5Uo1hPbOcIk+w7lxGY2RdAN/VK61O+vYpGKOwBQ9xbA=="),
            entry("android_v2_gBannerChannel", "a0xqQVFPSMwOVFNCRmOPCQnLK+yijJ7StfYWaGRGZlCZ6ScVWcTwET64AXOG2cGa/EOkc0Q8aHtOw2KQFIl64pA=="),
            entry("android_v2_gPopupChannel", "4/NRLjbvyV0OAQpoVOFhnqtT3MFjFG/vzwLkcXKZVppE80Ygy4pELWlvnE40YkU/t/SWyvGZX85O40hWJe8j8Ig=="),
            entry("android_v2_gPopupMovie", "JcnIRBQS80VhD/p76YP8xcXpByuN26rHkt9H0d2baA1o3NGoLDfpos2yDELUYjlRn964B9c4qfyqbYQyRZGHj7w=="),
            entry("android_v2_gPopupSeries", "8ZQKfUGdOWD5kHpsXoqblfnxFBe70lwiDFV9UFl51hOx4eOJv2mubxdcaIU0QtuvRxLUQgY88IgEoIDsaLyOkTQ=="),
            entry("android_v2_gVideoMovie", "xPGt3tHfWXqm8LH6f6TSWAXzxIK2g3JFbsz7nWY0Iu+f2teHuiDE5YH0oO+Hz9Tb9IMpZ+Wa85gUJJ2BW/imKzA=="),
            entry("android_v2_gVideoSeries", "JcnIRBQS80VhD/p76YP8xcXpByuN26rHkt9H0d2baA2F3Ln2nPgUMPuKIfngdHNE/FaOmYPNO/Vvdout3Fpwy4Q=="),
            entry("android_v2_sFChannel", "4/NRLjbvyV0OAQpoVOFhnqtT3MFjFG/vzwLkcXKZVppt8+jnTjL7Cq3H/i/0QmtLHA7nVrR/pnb6RC0NPfI+/Uw=="),
            entry("android_v2_sFMovie", "4/NRLjbvyV0OAQpoVOFhnqtT3MFjFG/vzwLkcXKZVppt8+jnTjL7Cq3H/i/0QmtLHkvoM6w9cboPCXsGs6S+RtQ=="),
            entry("android_v2_sFSeries", "JcnIRBQS80VhD/p76YP8xcXpByuN26rHkt9H0d2baA2E3mbiG0tI7pWZRzQWJkagdDlQaDBDjekXilelBmc+86g=="),
            entry("android_v2_gFChannel", "a0xqQVFPSMwOVFNCRmOPCQnLK+yijJ7StfYWaGRGZlBw62oRzd0hZzvFoxg/ZZ6BUsy3Uj4cIo3vKTiZUCZNzkg=="),
            entry("android_v2_gFMovie", "vpagDVU879bcZWIeIhGGfBc5btHLemuc+dHSQMZDEQkK9VCteMklkuR3AG/NNf6rF+Lupvoqq5QBu+oubxkOZiA=="),
            entry("android_v2_gFSeries", "a0xqQVFPSMwOVFNCRmOPCQnLK+yijJ7StfYWaGRGZlCk6NOj0rgJlgRK8SAEah2ixhBbxs1ms7OJiF0e6ux0oCQ=="),
            entry("android_share_link", "DGgl9j7CLSZqki0bcO2vpoOx2E1tdsh18LkmDmJWAC+gMz0OM7OY3vOOI3/Wc3s6e"),
            entry("api_user_agent", "IJa6VM7aZIEj8NHK5gxHgbw=="),
            entry("player_user_agent", "IJa6VM7aZIEj8NHK5gxHgbw=="),
            entry("android_v2_enable_safetynet", "59AHda0EQvFQ8KwvsECKQIQ=="),
            entry("android_v2_app_config_100", "J4IJgVP6v1Ym6RD+l3a+0dmYpyfndcsIjTJttAKqzhUIIF8uei0QTpZshf92j9694iNy/cND8gBpdUwg1+pz1TD9FO6eD2skHg6GN+Zz3Ag0GmghWTv3wL9vkxmyEriKKOFMgxfniRe4eU5JAWZ585HBC+dLxFfSG9Dnnfb5nWNRF8rlgxB61o1gh1do25AzNZ5eLJoNgxngCrRK5Pi7zA5oaokfUB3RCMiRjHyUTcTKAotihXj0/zv0xzniHKSA97REGWz9uZH59AJM6bsL1fra8R8ip0q7ZOM7OB67ebWbGxifMsZDl5yn4JwPq/qzs6ZwYlfBhUJV/4tl8lIhTClV1rtsZmQnBOOFay4Uq/hNY/8YuOgqFJH68iO6HpPZWrqwiqQZgkSJVzPh9yl7d76E1yt01W0kdg7ne/+UDfjibhFU0bg20I0sEw8P8EyM5gwoqvxUJgEapRmpr76fDc1YQnrbJWJgzPG4EULCe39W6fXvu1Dxyks7YBMZT+MG6l0XkumeQ7LvUD2H2s6vcwnX8CdAd1lHageVgvv/RQcOhn7AUOs2bBkSNGqXWhu8EYcr5mvBWgw6/puhLkD0g7OEjCUlONLpAZKWqE23GFRc0R3ew2s0HE69DzkoZnmppd/CcMu9akyDBlFS4KIrz1CJkK7gHFHIoavvcdYXZXBQhu7C2coQwdUc84efTLAY506j/tapeauzt/DbWDKU3cOWbN/QxCINIgQqtOawMR/IZYgTWCIhXpQKGAa1Y9cHJF9u9BfogbXA1LXZvFIfjMqEzLBqZR6a3L/mpXn7n80I0q2D1NLNx11xe0bL2HUUqR7d+vk4QYsJvn+vjOvgURndMnefAQarelXRIb//laMD/f1+MLt6m206YNB8Aa4e0NIGgMJ7Oxm0/r1CL7t/brjME/H/9Z9potdnLreTMxLYmaf6y4Gb2FeljNcFVGGb/FXCBK6700rxtR2UpU9XgUl4S8fYDrc9q4P85GNMf8oodTpprJ0eBueU8SdizAXUNCY+q3UwEgCwBmntp9tr556dDnDZTkWaWsuOHIQqdV7ACJRxp/mnIucWyu9iFokDz2z7xOfRvo+JFwmgb/1zRtq5vFr/2PcUTmsUfuGBQjYDhzU8R2CkhTqhOMYJ/8Oex4ub+6pq2a+MqJVReHZLbzSl5Qd3Nt4IOv5GrfwRU2zvcVso3hZ37yTn5luj8EoZDfaUh2K5T44Ukl6BpkhjYXc7NzRXzYXbmeYcaE5NiaCJ3gQuDZzKpxnpnu5l3unixR23IHW//Ati6tJehL6+DbDIyr+PYYcCbQOnvduiPfFmwxJs8x04xrIr59io1Uby59SdY55ljOPtdo1Px/ESQjHwKjcvtrkmYyu+l2iPZtRcBNucQ33hxKicI/IEq59R7IbFoHgKJRLmhgCAKNDNEyXCjhZ5hM+Uuntoh4Af7hyA9kY9FuzQM0rF6TQkTvEQYqhk5b/sGy76jT2zXifOUlHl8Cfm5jA8qAE8dPvueNEDtxkQJj4kITwAkx7d+y7SjstFNS/iBYYWx31gDwm9FjIsvC6MrAhI73X3f/IZSj4JUK9HE3lWhN/7lLQWS78/Y40K+++FpEpE3DiJ9Z3a+4Q6Y5YfLxBpnlV3TA3AYgbFQw9dQret/XQP9tpBLV3TcTt8qHcs6lbKseS9sACzMt2l2a7ODAY/kxFRLNQWka2JzO8zfd9uAzd2Z9SqmroYvXQ0YCXXO39mmqAMbnvCHVdP5pyGG24Aqc1zRAPMw/9jPpYWUZX9qdaeDJ5e+rwloY2tFfoEZgAxQWWXbCEZDGXEn0nSsWBtds4PDg64mGE5gFurMUKx6JUwEX+BA4oXs+f1fZLvR0yienK0t4YB+Phf0w+F2bmEbzofNGjo5Qdrb4VvhaFrWKVBNmEHkGrVcKlB6EB0rbaeMTHejo1HnuHz8KXB4Yi+Rir/02JckDSCHz9f0AcZQ7k6M6YnGJj/Z3LSzXR5CMLD+TNXh/MTho7r1zUa12VNXJL6KgS8KDT4SAPcA2Uz23VNlxcuT+jpleDPhR0xbYn7Or/8F32Rh9TojDhgmIaThSc3lBP8aOrZ6uDzcf/ZWbS/gVW12Bt7Il6GpkXWQeSvIWBLMfQVPSufR8jChlTSYGgiFiIWqEZs8nJElGRPAXeonUYPbfv8qmaqGH5LKWgMKboOkQZRn/jwpqJKMHFV4IG5QQroR+0jAVmVLyFM+xv4UCTyP4VmyvI7PWRV0fsmXr41jBZ3W5w6q6i13Z0+Kc2Q6bbqg4hQ/QE7MkMDP7XW9qideOJjkAvEloGccxsvjOoyCPPDIwgmh+i7IJHQk78MmDp3i1nY0/Q2em0bAK+2kKt5rwM8esxpG9mC1bcKoDw7a/Ai+48Bv85w7O4bcRGvJEhfPFftMqG2QViSiTDvcH3liWwaNgeh5DUpCHVi8vivZ5ENQ9VszwfGqG0ujEI6lxkpvoOY0+TiBL+5XtLDQnsYn20Y9pIfzy/HTEkwGFmSZCIqFItB8/PLPHVEVX35Tsk5rOAlZMwG8ao8pWChY86Rk7HuLveoANY5jRBJn2bYa6zG/4AlTrzpCyKNp0fQxujhDC9R7mLaJoKLFkolXWUPeithWbwGNndlBnuL2idOp5sZJRuFXxdEtgPP+/Aevj3P6IfGavw9xR665+ZumOc1qGmh6Y7YKscXTZGVCFJBGarUZ20qAXX7NK0ZHmZDogyjSlNolICYohVwKVOodZmnBLwexUIQHiI+wH+yhX82wDYNlRazNTtC/+Lz9rPBQBWt0mOVhghueBmirPJ+4Kwx/s30ve32zZWpe8iq2A/SNXb9/gORriRJc5COLd/J2RJGeKMym1EkKUiqIXi1Uyvrjf/vSNVn0rn+X7ShTxq2GkdAYLaP5xx40YaaUGhNHPHyWd4o1hKYxeJwLFhjCJMCMmhh7WOrBAmtVXG7y4Jk1ZJBIRXaJnHu9POiAwsZDSefOLa/hXJipkVnkqXO87Uc2E3VJyb2DMBttdGrhN46/4PFt7kpjyClRsTVEML0gWWG+BAG5EJQ6rACv+fHgH8FRNPovUwyTLu1kY8dISddfiOzGqV7tLn/rpoOwFUr2pPDfKnaAFxzaJdnNQTKUK/Tiuj+K7drIsOsE/zwtIe+dLrXiOjIdSRHkG7n4/t1zEYZHCBUZbJjDeMwRf78H1+uoy3N6KMu0laWkycNT5yA8MwdtV/m351XxvZupYBNu199gpG4DS02r26Sb659n2J4FBSJ+BDZbyWvjL14Wmu0kZkg8qWSIvG1cs77ls2FRP+NkSfTzzLk1abmm03nCCQDjrt5HIWT5HYNhtDpULEN0feim1xPs2/+b6r222tkkou3tcAKEky0GaK7In9pyAiu7mg97o2GXENBxJckYU/dOfs+7ND+boNNjw4PJM2g61fPMviTAYvNxllgXgoQKZp0FmUzNCMbO7Dcu/iX+a6dFi2WL0SzPwtysSridW3AGVgmjLy/erBdF8r4ILW7T+ASVrgTMjedusGdqszfGVjpw2Chq+8n3SS77mxubuXbVr69IlSRtxsmwjW3UhFX/Vebl9LzPl0LRnmUlFR6DhVC7si9vCFeqSYufrWe0JGY1h9Jqcm/Yb4iVkNVl3S48Slfq6MbpBeaBHBQvUqcD3ENHA7Crszrt+mt4rFlwAWXXTOAP7jGMw9p8n9lGLZs2x03cfu5W8MqMjzdU/e0t43KV9ldBfhilOgXulMMuza9ckg1r/7xueT73nb1unxgcP/KjlGDaN963XWJl5gmdbqX7p5HPAkMfkzY/usNpTwWvY0Cq0vRT7CtqVamTPEtux18A0ZFmpOeICatuJS6fUAbSNdpwgoVRSPQ4moBjZuoyHmnn87RaRjYcJewSt5bkgR0m6gk+KyNVI47sUgrbWxNQGxFTrw5hEPlubt3ZLeAFAyNOMHVH51LWmEMOaop0IchCAldAo6qndOJSRzyZ32CK4j0PmygQ4kAt3gs2MrJA+daHJO1PkJpfyat/t3xtWLF1ldJU6oxB9CkjfSmIKV0hp6LNTzadQmDAgPckiFK8pdLf36ADgqDE1abhZzSMAwF0C2zHwYKsUL3XDsHA9cexsc+3iWfXmFCYfMb92YPz0kcyQifvtxHBmqhFEu5pW/xaLvtYoqfWL3U+RDeip6eR2dYQusSObvWB0b7kEmUfmsrwCkC6y4zTUd9ggwXyOvmcyj/GukyfRl8xZqdOPZ4uv0EycTzLNvKU4f5uWP6wjqdG5XH5dWNJH8gqdtRnc7KGFfQShUEpzuq4iqNVFYlk0jDRN305vsLdBmzAeC+6alFiPoA+poL4TpX+N1ixR3e5AkiVeNHZfeJIQreZCuFqdeOTnN9VJ0lwxje8tJ2OapeIeCrYdhn4Lta1YlP+o8JfAanrK69vbJ3Zt25K+TDWLsuydhHlbU1fRv7IuRcyYlyhgdtgmzHYFcXIldzif/9HhJ1nNhVTBmBSySo2gXZJQOV7ByzBfuAPulRzzJskLYK7ub1Y15ac7tEdOr11qVfexaiIRBBJKLT9/nhUtpqwoGrEmxIq15uqetTTvCK7iX/txSZ+vZ6nfPzk9y/clq4WlWJ73csckAFZv9e2W5ugrx90noEU/K63kQtGbbXmZMvwSpjBki41DHvX8O1faxnPsyVpGd1zRIoCSvfeBcKyCl/2x43ummtZqLGQzsqOg18V99lSFYIqu0dUayGQvGr5N4hGdT6K2V56/x+xPswQufBsHgcRYAeV6izlCHSVpE4KGB8J7bklw79M38YFZYFcbyyvs4wizSz8oVX9hnXanMB+T1NkQfHeBEnpJZGNtVymdUC9firUboq+oG515Tk0ZLx6/piGnmEFvxc8XD6KmfjFcWzmIYv0XU3YcWWVRWBxuR7TgiuckGV6Z/LzXfdbHfYC/lHiWVS1q+FoIt+MiKbrC+kc18DC2UQyibvgiN1grXrbpMbGPIevOI1Y2NLLb/LiU3vlCb1/4LZHTZzWolM2SF8wzJlIeRnQDC17ghyw/k+2oFy0iemlbmXpXQJMLj92+Kdb7HU5ZBu2JIMeHVYgcA8oY8LIEDD7kyRvcaJT0Do/+OdefG0CTLgktuDNnRGlhiMGsRTbszBbrS0sDRP6X3ZmhUaZl+KLKQM1uVvUIV7eVhg1mptuHJ5N8Y72vWLJilh+qtCJPnRzs2v9JnrBcA=="),
            entry("android_v2_mytv_ping_domain", "6v6Z2ogz9Zcm2U765Sm36Wg=="),
            entry("android_v2_new_ping_domain", "/reG3BTW0dLj5WwIS+7UGF3xPm5SXolrt/2Z6YpfzF8k="),
            entry("android_v2_new_backup_ping_domain", "Vz4B3zFLbwQs1WVwtX85/u5f3dkCmCtx2AWabWeTfNtA="),
            entry("android_v2_gCampaign", "xPGt3tHfWXqm8LH6f6TSWAXzxIK2g3JFbsz7nWY0Iu892rGfogFFzDIo2vjA5Rr4twg6imIUPmz1Fx0NqyRwkWQ=="),
            entry("android_v2_sEvent", "DGgl9j7CLSZqki0bcO2vppnk2SkaI30Jk6nzzUmBO03B8GQ76hW9YrsYOjZgSrmV0dK3dPyG49HGGucqVy2qXIQ=="),
            entry("android_v2_checkCountry", "1elB3z1rg11uQTqDiDm+jaksh/iKYqB8OzNuHjL6SURO53ENllpbGyihTax2x1YfekJpkKDX/zPuEdiPS7OPnaQ=="),
            entry("skip_able_ad_start", "0.25"),
            entry("skip_able_ad_end", "0.75"),
            entry("pop_up_ad_1", "0.15"),
            entry("pop_up_ad_2", "0.30"),
            entry("pop_up_ad_3", "0.45"),
            entry("pop_up_ad_4", "0.60"),
            entry("pop_up_ad_5", "0.75"),
            entry("pop_up_ad_6", "0.90"),
            entry("movie_skip_able_ad_start", "0.25"),
            entry("movie_skip_able_ad_end", "0.75"),
            entry("movie_pop_up_ad_1", "0.15"),
            entry("movie_pop_up_ad_2", "0.30"),
            entry("movie_pop_up_ad_3", "0.45"),
            entry("movie_pop_up_ad_4", "0.60"),
            entry("movie_pop_up_ad_5", "0.75"),
            entry("movie_pop_up_ad_6", "0.90"),
            entry("android_channel_popup_show_interval_second", "1500"),
            entry("android_channel_initial_popup_show_second", "1800")
    );
}
