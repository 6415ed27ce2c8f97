/*
 * Builds, from string resources, an ordered list of currency display names and a lookup from each
 * display name to its ISO 4217 code. It also formats amounts as text with digit grouping and two
 * decimal places. Both collections are filled once in the constructor from the given Context, and
 * both stay public and mutable afterwards. The two changeFormat overloads read neither collection.
 */
package all.example.allmytrip02

import android.content.Context

import java.text.DecimalFormat

class CurrencyMapper(mContext: Context) {
    /**
     * Index i holds the text of cur_type(i+1), so index 0 is the cur_type1 text; the list has 32
     * entries in all.
     */
    val currencyList = arrayListOf<String>()
    /**
     * Keys are the localized display text, not resource ids, so a lookup must pass the exact
     * string the current locale produced. The map covers cur_type1 through cur_type33. If two
     * resources resolve to the same text, the later assignment overwrites the earlier code.
     */
    var map: HashMap<String, String> = hashMapOf()

    init {
        currencyList.add(mContext.getString(R.string.cur_type1))
        currencyList.add(mContext.getString(R.string.cur_type2))
        currencyList.add(mContext.getString(R.string.cur_type3))
        currencyList.add(mContext.getString(R.string.cur_type4))
        currencyList.add(mContext.getString(R.string.cur_type5))
        currencyList.add(mContext.getString(R.string.cur_type6))
        currencyList.add(mContext.getString(R.string.cur_type7))
        currencyList.add(mContext.getString(R.string.cur_type8))
        currencyList.add(mContext.getString(R.string.cur_type9))
        currencyList.add(mContext.getString(R.string.cur_type10))
        currencyList.add(mContext.getString(R.string.cur_type11))
        currencyList.add(mContext.getString(R.string.cur_type12))
        currencyList.add(mContext.getString(R.string.cur_type13))
        currencyList.add(mContext.getString(R.string.cur_type14))
        currencyList.add(mContext.getString(R.string.cur_type15))
        currencyList.add(mContext.getString(R.string.cur_type16))
        currencyList.add(mContext.getString(R.string.cur_type17))
        currencyList.add(mContext.getString(R.string.cur_type18))
        currencyList.add(mContext.getString(R.string.cur_type19))
        currencyList.add(mContext.getString(R.string.cur_type20))
        currencyList.add(mContext.getString(R.string.cur_type21))
        currencyList.add(mContext.getString(R.string.cur_type22))
        currencyList.add(mContext.getString(R.string.cur_type23))
        currencyList.add(mContext.getString(R.string.cur_type24))
        currencyList.add(mContext.getString(R.string.cur_type25))
        currencyList.add(mContext.getString(R.string.cur_type26))
        currencyList.add(mContext.getString(R.string.cur_type27))
        currencyList.add(mContext.getString(R.string.cur_type28))
        currencyList.add(mContext.getString(R.string.cur_type29))
        currencyList.add(mContext.getString(R.string.cur_type30))
        currencyList.add(mContext.getString(R.string.cur_type31))
        currencyList.add(mContext.getString(R.string.cur_type32))

        // Display name -> ISO 4217 currency code
        map[mContext.getString(R.string.cur_type1)] = "CAD"
        map[mContext.getString(R.string.cur_type2)] = "HKD"
        map[mContext.getString(R.string.cur_type3)] = "ISK"
        map[mContext.getString(R.string.cur_type4)] = "PHP"
        map[mContext.getString(R.string.cur_type5)] = "DKK"
        map[mContext.getString(R.string.cur_type6)] = "HUF"
        map[mContext.getString(R.string.cur_type7)] = "CZK"
        map[mContext.getString(R.string.cur_type8)] = "GBP"
        map[mContext.getString(R.string.cur_type9)] = "RON"
        map[mContext.getString(R.string.cur_type10)] = "SEK"
        map[mContext.getString(R.string.cur_type11)] = "IDR"
        map[mContext.getString(R.string.cur_type12)] = "INR"
        map[mContext.getString(R.string.cur_type13)] = "BRL"
        map[mContext.getString(R.string.cur_type14)] = "RUB"
        map[mContext.getString(R.string.cur_type15)] = "HRK"
        map[mContext.getString(R.string.cur_type16)] = "JPY"
        map[mContext.getString(R.string.cur_type17)] = "THB"
        map[mContext.getString(R.string.cur_type18)] = "CHF"
        map[mContext.getString(R.string.cur_type19)] = "EUR"
        map[mContext.getString(R.string.cur_type20)] = "MYR"
        map[mContext.getString(R.string.cur_type21)] = "BGN"
        map[mContext.getString(R.string.cur_type22)] = "TRY"
        map[mContext.getString(R.string.cur_type23)] = "CNY"
        map[mContext.getString(R.string.cur_type24)] = "NOK"
        map[mContext.getString(R.string.cur_type25)] = "NZD"
        map[mContext.getString(R.string.cur_type26)] = "ZAR"
        map[mContext.getString(R.string.cur_type27)] = "USD"
        map[mContext.getString(R.string.cur_type28)] = "MXN"
        map[mContext.getString(R.string.cur_type29)] = "SGD"
        map[mContext.getString(R.string.cur_type30)] = "AUD"
        map[mContext.getString(R.string.cur_type31)] = "ILS"
        map[mContext.getString(R.string.cur_type32)] = "KRW"
        map[mContext.getString(R.string.cur_type33)] = "PLN"

    }
    /**
     * Values up to 99999, including every negative value, use a pattern that always prints at
     * least one integer digit and two decimals, so 0.5 gives "0.50" and 1234.567 gives "1,234.57".
     * Larger values use a pattern without the forced leading zero, so 123456.5 gives "123,456.50".
     * The grouping and decimal separators come from the default locale, and rounding follows
     * DecimalFormat's default half-even mode.
     */
    fun changeFormat(value:Double): String{
        val formatter: DecimalFormat = if(value<=99999){
            DecimalFormat("###,###,##0.00")
        }else{
            DecimalFormat("#,###,###,###.00")
        }
        return formatter.format(value)
    }
    /**
     * The patterns are the same as for doubles, so the fraction is always ".00": 5 gives "5.00"
     * and 250000 gives "250,000.00".
     */
    fun changeFormat(value:Int): String{
        val formatter: DecimalFormat = if(value<=99999){
            DecimalFormat("###,###,##0.00")
        }else{
            DecimalFormat("#,###,###,###.00")
        }
        return formatter.format(value)
    }
}
