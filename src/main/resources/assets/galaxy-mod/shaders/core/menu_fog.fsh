#version 150

// Sampler0: the frame's depth.
uniform sampler2D Sampler0;

uniform mat4 InvViewProj;
uniform vec3 CamPos;
uniform vec3 MistColor;
uniform vec2 MistRange;
uniform float Density;
uniform float Floor;
uniform float Time;
uniform vec2 Texel;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    float depth = texture(Sampler0, texCoord).r;
    vec4 clip = InvViewProj * vec4(texCoord * 2.0 - 1.0, depth * 2.0 - 1.0, 1.0);
    vec3 offset = clip.xyz / clip.w;
    float distanceFog = smoothstep(MistRange.x, MistRange.y, length(offset));
    // Thicker near the floor, thinning out above it; a slow drift over time.
    float height = CamPos.y + offset.y - Floor;
    float ground = exp(-max(height, 0.0) * 0.35);
    float drift = 0.9 + 0.1 * sin(Time * 0.5 + (CamPos.x + offset.x) * 0.15 + (CamPos.z + offset.z) * 0.11);
    float amount = clamp(distanceFog * ground * drift * Density, 0.0, 1.0);
    fragColor = vec4(MistColor, amount);
}
