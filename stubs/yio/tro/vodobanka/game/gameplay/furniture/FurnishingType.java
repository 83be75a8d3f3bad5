// Stand-in for the game's FurnishingType enum (part of the host game, not in this project): the constants MainActivity maps.
package yio.tro.vodobanka.game.gameplay.furniture;

public enum FurnishingType {
    bathroom,
    yard,
    pink_bedroom,
    green_bedroom,
    gray_bedroom,
    gym,
    office,
    desks,
    lamps,
    kitchen,
    storage_room,
    chairs,
    waiting_room,
    armchairs,
}
