package com.dallerio.medicalhome.event;

/**
 *  更新服务记录状态
 */

public class UpdateServiceStatusEvent {
}
