// Stand-in for the app's server: the index and price data it answers from (read from the
// prices.csv resource, format described at the top of that file) and the tables it computes.
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PriceBook {

    /** One series of values, one cell per date (null where the date has no value). */
    static final class IndexRow {
        String name;
        String[] point;
        String[] yuan;
    }

    static final class Index {
        String type;
        String name;
        final List<IndexRow> rows = new ArrayList<>();
    }

    static final class Product {
        String variety, cityId, name, spec, ad;
        String[] values;
    }

    /** The dates a detail query resolved to, or the message telling why it cannot be answered. */
    static final class Range {
        LocalDate start, end;
        int table;
        String error;
    }

    final List<LocalDate> dates = new ArrayList<>();
    final Map<String, Index> indices = new LinkedHashMap<>();
    final Map<String, String> varieties = new LinkedHashMap<>();
    final Map<String, String> cities = new LinkedHashMap<>();
    final List<Product> products = new ArrayList<>();

    static PriceBook load(InputStream in) throws IOException {
        PriceBook book = new PriceBook();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split(",", -1);
            switch (f[0]) {
                case "dates":
                    for (int i = 1; i < f.length; i++) book.dates.add(LocalDate.parse(f[i]));
                    break;
                case "shpi": {
                    Index index = new Index();
                    index.type = f[1];
                    index.name = f[2];
                    book.indices.put(index.type, index);
                    break;
                }
                case "index": {
                    Index index = book.indices.get(f[1]);
                    IndexRow row = null;
                    for (IndexRow r : index.rows) if (r.name.equals(f[2])) row = r;
                    if (row == null) {
                        row = new IndexRow();
                        row.name = f[2];
                        index.rows.add(row);
                    }
                    if (f[3].equals("point")) row.point = book.values(f, 4);
                    else row.yuan = book.values(f, 4);
                    break;
                }
                case "variety":
                    book.varieties.put(f[1], f[2]);
                    break;
                case "city":
                    book.cities.put(f[1], f[2]);
                    break;
                case "price": {
                    Product p = new Product();
                    p.variety = f[1];
                    p.cityId = f[2];
                    p.name = f[3];
                    p.spec = f[4];
                    p.ad = f[5];
                    p.values = book.values(f, 6);
                    book.products.add(p);
                    break;
                }
                default:
                    throw new IOException("unknown record: " + line);
            }
        }
        return book;
    }

    private String[] values(String[] f, int from) {
        String[] v = Arrays.copyOfRange(f, from, from + dates.size());
        for (int i = 0; i < v.length; i++) if (v[i] == null || v[i].isEmpty()) v[i] = null;
        return v;
    }

    // ---- values, rises and falls ----

    /** Index of the latest cell at or before {@code at} holding a value, or -1. */
    private static int latest(String[] s, int at) {
        for (int i = at; i >= 0; i--) if (s[i] != null) return i;
        return -1;
    }

    /** The value shown for a date: the latest known at or before it ("" when none). */
    static String value(String[] s, int at) {
        int i = latest(s, at);
        return i < 0 ? "" : s[i];
    }

    /** Rise (+) or fall (-) of that value against the value before it ("" when there is none). */
    static String change(String[] s, int at) {
        int i = latest(s, at);
        int j = i < 0 ? -1 : latest(s, i - 1);
        if (j < 0) return "";
        return new BigDecimal(s[i]).subtract(new BigDecimal(s[j])).toPlainString();
    }

    private static String sign(String change) {
        return change.isEmpty() ? "0" : String.valueOf(new BigDecimal(change).signum());
    }

    // ---- dates of a detail query ----

    /** Dates as the app sends them ("yyyy-M-d", unpadded, or yyyy-MM-dd). */
    static LocalDate parseDate(String s) {
        String[] p = s.trim().split("-");
        if (p.length != 3) throw new IllegalArgumentException(s);
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /**
     * Default: pictures over all dates, table of the last date. When {@code honour} (a member's
     * query), each given date replaces its default; the table shows the latest date at or before
     * the one asked for.
     */
    Range range(String picStart, String picEnd, String tableDate, boolean honour) {
        Range r = new Range();
        r.start = dates.get(0);
        r.end = dates.get(dates.size() - 1);
        r.table = dates.size() - 1;
        if (!honour) return r;
        try {
            if (!empty(picStart)) r.start = parseDate(picStart);
            if (!empty(picEnd)) r.end = parseDate(picEnd);
            if (!empty(tableDate)) {
                LocalDate t = parseDate(tableDate);
                r.table = -1;
                for (int i = 0; i < dates.size(); i++) if (!dates.get(i).isAfter(t)) r.table = i;
            }
        } catch (RuntimeException e) {
            r.error = "日期格式不正确";
            return r;
        }
        if (r.start.isAfter(r.end)) r.error = "开始日期不能晚于结束日期";
        else if (r.table < 0) r.error = "所选日期没有数据";
        return r;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- answers ----

    static Map<String, Object> failure(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Success", "0");
        m.put("Message", message);
        return m;
    }

    private static Map<String, Object> success() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Success", "1");
        m.put("Message", "");
        return m;
    }

    /** GetShpiSimpleInfo: each index's headline row at the last date, points first, yuan second. */
    Map<String, Object> shpiSimple() {
        int last = dates.size() - 1;
        List<Map<String, Object>> results = new ArrayList<>();
        for (Index index : indices.values()) {
            IndexRow head = index.rows.get(0);
            String[] first = head.point != null ? head.point : head.yuan;
            String[] second = head.yuan != null ? head.yuan : head.point;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", index.type);
            r.put("Index1", value(first, last));
            r.put("ZhangDie1", change(first, last));
            r.put("Index2", value(second, last));
            r.put("ZhangDie2", change(second, last));
            results.add(r);
        }
        Map<String, Object> m = success();
        m.put("Results", results);
        return m;
    }

    /** GetShpiDetailInfo: the index's rows at the table date; pictures of the named row (or the headline). */
    Map<String, Object> shpiDetail(String type, String shpiName, Range range, String base) {
        Index index = indices.get(type);
        if (index == null) return failure("没有该指数的数据");
        if (range.error != null) return failure(range.error);
        int at = range.table;
        List<Map<String, Object>> results = new ArrayList<>();
        for (int i = 0; i < index.rows.size(); i++) {
            IndexRow row = index.rows.get(i);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("pingming", row.name);
            r.put("ShpiName", index.name);
            r.put("PicURL", "");
            r.put("PicURL2", "");
            if (row.point != null) {
                r.put("wpindex", value(row.point, at));
                r.put("wpindexupdown", change(row.point, at));
                r.put("PicURL", base + "pic/shpi.png?type=" + type + "&row=" + i + "&unit=point" + span(range));
            }
            if (row.yuan != null) {
                String change = change(row.yuan, at);
                r.put("weiprice", value(row.yuan, at));
                r.put("weipriceupdown", change);
                r.put("ZhangDieFlag", sign(change));
                r.put("PicURL2", base + "pic/shpi.png?type=" + type + "&row=" + i + "&unit=yuan" + span(range));
            }
            results.add(r);
        }
        Map<String, Object> pictured = results.get(0);
        for (Map<String, Object> r : results) if (r.get("pingming").equals(shpiName)) pictured = r;
        Map<String, Object> m = success();
        m.put("PicURL", pictured.get("PicURL"));
        m.put("PicURL2", pictured.get("PicURL2"));
        m.put("TableTitle", index.name + "（" + dates.get(at) + "）");
        m.put("TableDate", dates.get(at).toString());
        m.put("PicStartDate", range.start.toString());
        m.put("PicEndDate", range.end.toString());
        m.put("Results", results);
        return m;
    }

    /** GetCitys: the cities having prices of the variety, in file order. */
    Map<String, Object> citys(String variety) {
        if (!varieties.containsKey(variety)) return failure("没有该品种");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> city : cities.entrySet()) {
            if (productsOf(variety, city.getKey()).isEmpty()) continue;
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("cityid", city.getKey());
            c.put("cityname", city.getValue());
            list.add(c);
        }
        Map<String, Object> m = success();
        m.put("Citys", list);
        return m;
    }

    private List<Product> productsOf(String variety, String cityId) {
        List<Product> list = new ArrayList<>();
        for (Product p : products) {
            if (p.variety.equals(variety) && (cityId == null || p.cityId.equals(cityId))) list.add(p);
        }
        return list;
    }

    /**
     * GetSimplePriceInfo: for each (variety, city) pair the headline price at the last date; a
     * city without prices of the variety falls back to the variety's first city.
     */
    Map<String, Object> simplePrices(List<String[]> pairs) {
        int last = dates.size() - 1;
        List<Map<String, Object>> results = new ArrayList<>();
        for (String[] pair : pairs) {
            List<Product> list = productsOf(pair[0], pair[1]);
            if (list.isEmpty()) list = productsOf(pair[0], null);
            if (list.isEmpty()) continue;
            Product head = list.get(0);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("Variety", pair[0]);
            r.put("price", value(head.values, last));
            r.put("ZhangDie", change(head.values, last));
            results.add(r);
        }
        Map<String, Object> m = success();
        m.put("Results", results);
        return m;
    }

    /**
     * GetPriceDetailInfo. A city with prices of the variety gets the four-column table
     * (product, spec, price, change; ZhangDiePos 3); any other Cityid ("0", unknown) the
     * five-column table of every city (product, city, spec, price, change; ZhangDiePos 4). Each
     * row then carries its picture URL, its ad flag and its city id.
     */
    Map<String, Object> priceDetail(String variety, String cityId, Range range, String base) {
        String varietyName = varieties.get(variety);
        if (varietyName == null) return failure("没有该品种");
        if (range.error != null) return failure(range.error);
        int at = range.table;
        List<Product> list = productsOf(variety, cityId);
        boolean allCities = list.isEmpty();
        if (allCities) list = productsOf(variety, null);
        List<List<String>> results = new ArrayList<>();
        for (Product p : list) {
            List<String> row = new ArrayList<>();
            row.add(p.name);
            if (allCities) row.add(cities.get(p.cityId));
            row.add(p.spec);
            row.add(value(p.values, at));
            row.add(change(p.values, at));
            row.add(base + "pic/price.png?variety=" + variety + "&city=" + p.cityId + "&row="
                    + productsOf(variety, p.cityId).indexOf(p) + span(range));
            row.add(p.ad);
            row.add(p.cityId);
            results.add(row);
        }
        Map<String, Object> m = success();
        m.put("TableTitle", (allCities ? varietyName + "各地价格" : cities.get(cityId) + varietyName + "价格")
                + "（" + dates.get(at) + "）");
        m.put("TableDate", dates.get(at).toString());
        m.put("PicStartDate", range.start.toString());
        m.put("PicEndDate", range.end.toString());
        m.put("ZhangDiePos", allCities ? "4" : "3");
        m.put("title", allCities ? Arrays.asList("品名", "城市", "规格", "价格", "涨跌")
                : Arrays.asList("品名", "规格", "价格", "涨跌"));
        m.put("Results", results);
        return m;
    }

    private static String span(Range range) {
        return "&from=" + range.start + "&to=" + range.end;
    }

    // ---- pictures ----

    /** The series a picture URL names (its query parameters), or null. */
    String[] series(Map<String, String> q) {
        try {
            if (q.containsKey("type")) {
                IndexRow row = indices.get(q.get("type")).rows.get(Integer.parseInt(q.get("row")));
                return "yuan".equals(q.get("unit")) ? row.yuan : row.point;
            }
            return productsOf(q.get("variety"), q.get("city")).get(Integer.parseInt(q.get("row"))).values;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The values of a series between two dates (inclusive), dates without a value left out. */
    List<BigDecimal> between(String[] series, LocalDate from, LocalDate to) {
        List<BigDecimal> out = new ArrayList<>();
        for (int i = 0; i < dates.size(); i++) {
            if (series[i] != null && !dates.get(i).isBefore(from) && !dates.get(i).isAfter(to)) {
                out.add(new BigDecimal(series[i]));
            }
        }
        return out;
    }
}
