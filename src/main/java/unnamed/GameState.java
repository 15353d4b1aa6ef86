package unnamed;

// 枚举: 游戏状态
enum GameState { Pause, Playing, Idle, Over; }
