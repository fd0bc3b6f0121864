// Stand-in for Minecraft 1.21.1 (intermediary names): only what the host's listener uses.
package net.minecraft;

/** network/packet/s2c/query/QueryResponseS2CPacket (id 0 of the status state): the metadata as ServerMetadata's JSON. */
public record class_2924(class_2926 comp_1272) implements class_2596<class_2547> {
    /**
     * Only the description and players are written, the description as its plain string.
     * Minecraft's codec writes the full text component, plus version and favicon when present.
     */
    public void method_56026(class_2540 buf) {
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        com.google.gson.JsonObject description = new com.google.gson.JsonObject();
        description.addProperty("text", comp_1272.comp_1273().getString());
        json.add("description", description);
        comp_1272.comp_1274().ifPresent(players -> {
            com.google.gson.JsonObject object = new com.google.gson.JsonObject();
            object.addProperty("max", players.comp_1279());
            object.addProperty("online", players.comp_1280());
            com.google.gson.JsonArray sample = new com.google.gson.JsonArray();
            for (com.mojang.authlib.GameProfile profile : players.comp_1281()) {
                com.google.gson.JsonObject entry = new com.google.gson.JsonObject();
                entry.addProperty("name", profile.getName());
                entry.addProperty("id", profile.getId().toString());
                sample.add(entry);
            }
            if (!sample.isEmpty()) object.add("sample", sample);
            json.add("players", object);
        });
        buf.method_10814(json.toString());
    }
}
