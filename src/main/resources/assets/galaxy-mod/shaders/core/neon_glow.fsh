#version 150

// Sampler0: the frame's depth; Sampler1: the neon volume (layers as 128x128 tiles, 8 a row;
// neon: its colour with alpha 1, an opaque block: black with alpha 0.5).
uniform sampler2D Sampler0;
uniform sampler2D Sampler1;

uniform mat4 InvViewProj;
uniform vec3 CamToVolume;
uniform vec3 VolumeSize;
uniform vec3 AtlasInfo;
uniform vec2 Texel;
uniform float Strength;

in vec2 texCoord;

out vec4 fragColor;

const int RADIUS = 4;

vec4 cell(ivec3 c) {
    if (any(lessThan(c, ivec3(0))) || any(greaterThanEqual(c, ivec3(VolumeSize)))) {
        return vec4(0.0);
    }
    int tiles = int(AtlasInfo.x);
    int size = int(VolumeSize.x);
    return texelFetch(Sampler1, ivec2(c.y % tiles * size + c.x, c.y / tiles * size + c.z), 0);
}

void main() {
    float depth = texture(Sampler0, texCoord).r;
    // The frame is multiplied by twice this colour: 0.5 leaves it as it is (the sky too).
    vec3 light = vec3(0.0);
    if (depth < 1.0) {
        vec4 clip = InvViewProj * vec4(texCoord * 2.0 - 1.0, depth * 2.0 - 1.0, 1.0);
        vec3 point = clip.xyz / clip.w + CamToVolume;
        ivec3 base = ivec3(floor(point));
        for (int y = -RADIUS; y <= RADIUS; y++) {
            for (int z = -RADIUS; z <= RADIUS; z++) {
                for (int x = -RADIUS; x <= RADIUS; x++) {
                    ivec3 c = base + ivec3(x, y, z);
                    vec4 block = cell(c);
                    if (block.a > 0.75) {
                        float fall = max(0.0, 1.0 - distance(point, vec3(c) + 0.5) / float(RADIUS + 1));
                        light += block.rgb * fall * fall;
                    }
                }
            }
        }
    }
    fragColor = vec4(min(vec3(0.5) + light * Strength * 0.5, vec3(1.0)), 1.0);
}
