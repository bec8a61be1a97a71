package com.app.data_models
