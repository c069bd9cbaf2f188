/*
 * Builds one where object that ANDs the where clauses of the bracketed query parameters and of the
 * filter JSON, and keeps the smaller positive limit of the two. It then matches copies of the
 * records against that where object, sorts them by distance from the first near clause found, and
 * cuts them to the limit.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The LoopBack 3 filter forms the app sends to the stand-in server: bracketed query parameters
 * (filter[where][field]=value, filter[where][field][gte]=n, filter[where][localization][near]="lat,lng"
 * with maxDistance and unit, filter[limit]=n) and a filter JSON ({"where": ..., "limit": n}), ANDed.
 * A where clause holds field equality (dotted paths reach into objects: "type.restaurant"), the
 * operators gt, gte, lt, lte, neq, inq, "and"/"or" lists, and geo clauses {"near": point,
 * "maxDistance": n, "unit": u} (haversine; units kilometers, meters, miles, feet; miles when none,
 * as LoopBack does) that keep the points within the distance, nearest first. A maxDistance with no
 * near point to measure from restricts nothing.
 */
final class Filter {

    private static final List<String> OPERATORS = Arrays.asList("gt", "gte", "lt", "lte", "neq", "inq");
    private static final Pattern BRACKET = Pattern.compile("\\[([^\\]]*)\\]");

    final JsonObject where;
    final Integer limit;

    private Filter(JsonObject where, Integer limit) {
        this.where = where;
        this.limit = limit;
    }

    static Filter whereOnly(JsonObject where) {
        return new Filter(where, null);
    }

    /**
     * The filter of a list request's query. typeFlag names a where field whose plain value names a
     * flag of that object (alimentationsByRating's filter[where][type]=restaurant is type.restaurant);
     * with it, parameters other than filter... are where fields as well.
     */
    static Filter fromQuery(Map<String, String> query, String typeFlag) {
        JsonObject brackets = new JsonObject();
        for (Map.Entry<String, String> param : query.entrySet()) {
            if (!param.getKey().startsWith("filter[") && (typeFlag == null || param.getKey().equals("filter"))) {
                continue;
            }
            // with a typeFlag (alimentationsByRating), other parameters are where fields too
            Matcher names = BRACKET.matcher(param.getKey().startsWith("filter[") ? param.getKey().substring(6)
                    : "[where][" + param.getKey() + "]");
            List<String> path = new ArrayList<>();
            while (names.find()) {
                path.add(names.group(1));
            }
            JsonObject parent = brackets;
            for (String name : path.subList(0, path.size() - 1)) {
                if (!parent.has(name)) {
                    parent.add(name, new JsonObject());
                }
                if (!parent.get(name).isJsonObject()) {
                    throw new ApiServer.ApiError(400, "Conflicting query parameter " + param.getKey());
                }
                parent = parent.getAsJsonObject(name);
            }
            parent.addProperty(path.get(path.size() - 1), param.getValue());
        }
        JsonObject json = query.containsKey("filter") && !query.get("filter").isEmpty()
                ? ApiServer.jsonObject(query.get("filter")) : new JsonObject();

        JsonArray and = new JsonArray();
        for (JsonObject filter : new JsonObject[]{brackets, json}) {
            JsonElement where = filter.get("where");
            if (where != null && !where.isJsonObject()) {
                throw new ApiServer.ApiError(400, "where is not an object: " + where);
            }
            JsonElement flag = where == null || typeFlag == null || filter != brackets ? null : where.getAsJsonObject().remove(typeFlag);
            if (flag != null) {
                where.getAsJsonObject().addProperty(typeFlag + "." + flag.getAsString(), true);
            }
            if (where != null) {
                and.add(where);
            }
        }
        JsonObject where = new JsonObject();
        where.add("and", and);
        Integer limit = null;
        // Only where and limit are read from either filter. Unlike LoopBack, which applies order,
        // skip, offset, fields and include, this stub ignores them, so the results keep the input
        // record order unless a near clause sorts them.
        for (JsonObject filter : new JsonObject[]{brackets, json}) {
            if (filter.has("limit")) {
                int value = (int) number(filter.get("limit"), "limit");
                // LoopBack reads a limit of 0 or less as none
                limit = value <= 0 ? limit : limit == null ? value : Math.min(limit, value);
            }
        }
        return new Filter(where, limit);
    }

    /** Copies of the matching records; nearest first where a near clause applies; at most limit. */
    static List<JsonObject> apply(List<JsonObject> records, Filter filter) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject record : records) {
            if (matches(record, filter.where)) {
                kept.add(record.deepCopy());
            }
        }
        final Map.Entry<String, JsonElement> near = firstNear(filter.where);
        if (near != null) {
            final double[] from = point(near.getValue().getAsJsonObject().get("near"));
            Collections.sort(kept, Comparator.comparingDouble(record -> {
                double[] to = point(valueAt(record, near.getKey()));
                return to == null ? Double.MAX_VALUE : kilometers(from, to);
            }));
        }
        return filter.limit == null || kept.size() <= filter.limit ? kept : kept.subList(0, filter.limit);
    }

    /** The value at a field name or a dotted path into nested objects; null when absent. */
    static JsonElement valueAt(JsonObject record, String path) {
        if (record.has(path)) {
            return record.get(path);
        }
        JsonElement value = record;
        for (String name : path.split("\\.")) {
            if (value == null || !value.isJsonObject()) {
                return null;
            }
            value = value.getAsJsonObject().get(name);
        }
        return value;
    }

    private static boolean matches(JsonObject record, JsonObject where) {
        for (Map.Entry<String, JsonElement> clause : where.entrySet()) {
            boolean ok;
            if (clause.getKey().equals("and") || clause.getKey().equals("or")) {
                boolean and = clause.getKey().equals("and");
                ok = and;
                for (JsonElement part : parts(clause.getValue())) {
                    if (matches(record, part.getAsJsonObject()) != and) {
                        ok = !and;
                        break;
                    }
                }
            } else {
                ok = holds(valueAt(record, clause.getKey()), clause.getValue());
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static Iterable<JsonElement> parts(JsonElement list) {
        if (list.isJsonObject()) {
            // the bracket form of a list: and[0]=..., and[1]=...
            List<JsonElement> values = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : list.getAsJsonObject().entrySet()) {
                values.add(entry.getValue());
            }
            return values;
        }
        if (!list.isJsonArray()) {
            throw new ApiServer.ApiError(400, "and/or is not a list: " + list);
        }
        for (JsonElement part : list.getAsJsonArray()) {
            if (!part.isJsonObject()) {
                throw new ApiServer.ApiError(400, "and/or part is not an object: " + part);
            }
        }
        return list.getAsJsonArray();
    }

    private static boolean holds(JsonElement actual, JsonElement expected) {
        if (!expected.isJsonObject()) {
            return same(actual, expected);
        }
        JsonObject condition = expected.getAsJsonObject();
        if (condition.has("near") || condition.has("maxDistance")) {
            if (!condition.has("near")) {
                return true;
            }
            double[] to = point(actual);
            return to != null && (!condition.has("maxDistance") || kilometers(point(condition.get("near")), to)
                    <= number(condition.get("maxDistance"), "maxDistance") * kilometersPer(condition.get("unit")));
        }
        // An object whose keys are not all among gt, gte, lt, lte, neq and inq is compared as a
        // literal value. So LoopBack operators such as between, nin, like and regexp never act as
        // operators in this stub, unlike LoopBack, where they filter.
        if (condition.size() == 0 || !OPERATORS.containsAll(condition.keySet())) {
            return same(actual, expected);
        }
        for (Map.Entry<String, JsonElement> operator : condition.entrySet()) {
            String op = operator.getKey();
            JsonElement value = operator.getValue();
            boolean ok;
            if (op.equals("neq")) {
                ok = !same(actual, value);
            } else if (op.equals("inq")) {
                ok = false;
                for (JsonElement one : value.isJsonArray() ? value.getAsJsonArray() : parts(value)) {
                    ok |= same(actual, one);
                }
            } else {
                Integer order = compare(actual, value);
                ok = order != null && (op.equals("gt") ? order > 0 : op.equals("gte") ? order >= 0
                        : op.equals("lt") ? order < 0 : order <= 0);
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** Equality as LoopBack coerces query strings: numbers by value, other primitives by their text. */
    private static boolean same(JsonElement actual, JsonElement expected) {
        if (actual == null || actual.isJsonNull()) {
            return expected.isJsonNull();
        }
        if (actual.isJsonPrimitive() && expected.isJsonPrimitive()) {
            Integer order = compare(actual, expected);
            return order != null ? order == 0 : actual.getAsString().equals(expected.getAsString());
        }
        return actual.equals(expected);
    }

    /** Numbers (or numeric strings) by value, else strings by text; null when not comparable. */
    private static Integer compare(JsonElement actual, JsonElement expected) {
        if (actual == null || !actual.isJsonPrimitive() || !expected.isJsonPrimitive()) {
            return null;
        }
        Double a = asNumber(actual.getAsJsonPrimitive());
        Double b = asNumber(expected.getAsJsonPrimitive());
        if (a != null && b != null) {
            return Double.compare(a, b);
        }
        if (actual.getAsJsonPrimitive().isString() && expected.getAsJsonPrimitive().isString()) {
            return actual.getAsString().compareTo(expected.getAsString());
        }
        return null;
    }

    private static Double asNumber(JsonPrimitive value) {
        if (value.isBoolean()) {
            return null;
        }
        try {
            return Double.parseDouble(value.getAsString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double number(JsonElement value, String what) {
        Double number = value != null && value.isJsonPrimitive() ? asNumber(value.getAsJsonPrimitive()) : null;
        if (number == null) {
            throw new ApiServer.ApiError(400, what + " is not a number: " + value);
        }
        return number;
    }

    private static Map.Entry<String, JsonElement> firstNear(JsonObject where) {
        for (Map.Entry<String, JsonElement> clause : where.entrySet()) {
            if (clause.getKey().equals("and") || clause.getKey().equals("or")) {
                for (JsonElement part : parts(clause.getValue())) {
                    Map.Entry<String, JsonElement> near = firstNear(part.getAsJsonObject());
                    if (near != null) {
                        return near;
                    }
                }
            } else if (clause.getValue().isJsonObject() && clause.getValue().getAsJsonObject().has("near")) {
                return clause;
            }
        }
        return null;
    }

    /** A point given as {"lat": .., "lng": ..} or "lat,lng"; null when it is neither. */
    private static double[] point(JsonElement value) {
        try {
            if (value != null && value.isJsonObject() && value.getAsJsonObject().has("lat") && value.getAsJsonObject().has("lng")) {
                return new double[]{value.getAsJsonObject().get("lat").getAsDouble(), value.getAsJsonObject().get("lng").getAsDouble()};
            }
            if (value != null && value.isJsonPrimitive() && value.getAsString().split(",").length == 2) {
                String[] parts = value.getAsString().split(",");
                return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
            }
        } catch (RuntimeException e) {
            // not a point
        }
        return null;
    }

    private static double kilometers(double[] from, double[] to) {
        if (from == null) {
            throw new ApiServer.ApiError(400, "near is not a point (\"lat,lng\" or {\"lat\",\"lng\"})");
        }
        double dLat = Math.toRadians(to[0] - from[0]);
        double dLng = Math.toRadians(to[1] - from[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static double kilometersPer(JsonElement unit) {
        String name = unit == null ? "miles" : unit.getAsString();
        switch (name) {
            case "kilometers":
                return 1;
            case "meters":
                return 0.001;
            case "miles":
                return 1.609344;
            case "feet":
                return 0.0003048;
            default:
                throw new ApiServer.ApiError(400, "Unknown unit " + name);
        }
    }
}
